package com.netease.loginapi;

/** The live room's kinds by room type: an audio hall, a reception room (other types are game rooms). */
public class RoomTypes {
    static final int ROOM_TYPE_AUDIO_HALL = 5;
    static final int ROOM_TYPE_RECEPTION = 6;

    public static boolean isReceptionRoom(int roomType) {
        return roomType == ROOM_TYPE_RECEPTION;
    }

    public static boolean isAudioHall(int roomType) {
        return roomType == ROOM_TYPE_AUDIO_HALL;
    }
}
