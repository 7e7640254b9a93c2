/*
 * ack() returns true only to the first caller; the static flag then stays set.
 */
package com.velvono.xertebc.Events;

public class NewPbEvent {

    public static boolean ack = false;

    public boolean ack(){
        if(!ack){
            ack = true;
            return true;
        } else {
            return false;
        }
    }
}
