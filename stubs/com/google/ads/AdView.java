package com.google.ads;

/**
 * Stand-in for the ad service's banner view: only the type that WordSearchActivity names.
 */
public class AdView {
}
