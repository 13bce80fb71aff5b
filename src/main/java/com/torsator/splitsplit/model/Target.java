package com.torsator.splitsplit.model;

import com.badlogic.gdx.utils.Array;

/**
 * A goal cell on the board. Group members must be satisfied together with it.
 */
public class Target {
	private Board board;
	private int x;
	private int y;
	private int number;
	private int group;
	private Array<Target> groupMembers;

	//group
	public static final int TARGET_1 = 0;
	public static final int TARGET_2 = 1;
	
	public Target(Board board, int x, int y, int number, int group){
		this.board = board;
		this.x = x;
		this.y = y;
		this.number = number;
		this.group = group;
		// Registers itself in the board grid, replacing any target already at that cell.
		board.targets[x][y] = this;
	}
	
	public void addGroupMember(Target t){
		if (groupMembers == null)
			groupMembers = new Array<Target>(3);
		groupMembers.add(t);
	}
	
	/**
	 * Needs a still block here, and number 0 accepts any block number. Each member
	 * cell must also hold a still block with the member's number and the same index as this block.
	 */
	public boolean fit(){
		boolean fit;
		if (board.blocks[x][y] == null ||
			board.blocks[x][y].getDirection() != Constants.STILL)
			return false;
		
		if (number == board.blocks[x][y].getNumber())
		//equal to target
			fit = true;
		else fit = false;
		if (number == 0 )
			fit = true;
		
		if (groupMembers != null){
			int index = board.blocks[x][y].getIndex();
			for (Target t : groupMembers){
				int xx = t.getX();
				int yy = t.getY();
				if (board.blocks[xx][yy] == null ||
					board.blocks[xx][yy].getDirection() != Constants.STILL)
					return false;
				if (fit && t.getNumber() == board.blocks[xx][yy].getNumber() &&
					index == board.blocks[xx][yy].getIndex()){
					//equal to group target
					fit = true;
				} else fit = false;
			}
		}
		return fit;
	}
	
	/**
	 * Copies position, number and group only. The board and group members are not carried.
	 */
	public static class TargetInfo{
		public int x;
		public int y;
		public int number;
		public int group;
		
		public TargetInfo(){}
		
		public TargetInfo(Target t){
			this.x = t.x;
			this.y = t.y;
			this.number = t.number;
			this.group = t.group;
		}
	}
	
	public TargetInfo getTargetInfo(){
		return new TargetInfo(this);
	}
	
	public int getNumber(){
		return number;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getGroup(){
		return group;
	}
}
