/*
 * Shuffles an int array in place by swapping each position with a random one from the whole array;
 * the Random is created on the first call.
 */
package com.talvolio.WordSearch;

import java.util.Random;

public class Utils {
    private static Random rand = null;

    public static void shuffle(int[] list){
        if (rand == null) {
            rand = new Random();
        }
        int size = list.length;
        for (int i = 0; i < size; i++) {
            int rand_i = rand.nextInt(size);
            int temp = list[i];
            list[i] = list[rand_i];
            list[rand_i] = temp;
        }
    }
}
