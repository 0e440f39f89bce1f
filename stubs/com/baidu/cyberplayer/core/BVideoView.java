/*
 * Stand-in for the Baidu cyber player (a video renderer, not rebuilt here): the one member the app calls.
 */
package com.baidu.cyberplayer.core;

public class BVideoView {

    /** Takes the player's access and secret keys; nothing here checks them. */
    public static void setAKSK(String ak, String sk) {
    }
}
