/*
 * Shared static list of More entries; it is declared empty, so loops over it run zero times.
 */
package com.lorvefen.gunsound.gun.gunsound;

public class MoreappData {

    public static More[] mores = {
    };
}
