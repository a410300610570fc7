/*
 * Pairs a room label with its roomguid, both text and null until set, with plain accessors and no
 * checks.
 */
package com.meldarel.model;

public class RoomListbean {
	private String room;
	private String roomguid;
	
	
	
	public String getRoomguid() {
		return roomguid;
	}
	public void setRoomguid(String roomguid) {
		this.roomguid = roomguid;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	
	
		
}
