// Stand-in for the ad SDK's banner view: only the type that WordSearchActivity names.
package com.google.ads;

public class AdView {
}
