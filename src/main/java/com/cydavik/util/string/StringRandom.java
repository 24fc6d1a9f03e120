package com.cydavik.util.string;

import java.util.Random;

public class StringRandom {

    static Random random = new Random();


    public static String getSequenciaConsoantesAleatoria(int minSize, int maxSize) {

        StringBuilder stringBuilder = new StringBuilder();
        // Size is uniform over minSize..maxSize inclusive, e.g. 3..5 gives nextInt(3) + 3. maxSize
        // below minSize makes nextInt throw.
        int size = random.nextInt(maxSize - minSize + 1) + minSize;

        for (int i = 0; i < size; i++) {
            stringBuilder.append(getConsoanteMinuscula());
        }

        return stringBuilder.toString();
    }

    //a vogal E ocorre nessa lista de consoantes, poderia evitar essa busca usando um array como Letter minuscula
    public static char getConsoanteMinuscula() {
        int c;
        do {
            // 'b'..'z', so 'a' never appears. The loop rejects the other vowels.
            c = random.nextInt(25) + 'b';
        } while (c == 'e'
                || c == 'i'
                || c == 'o'
                || c == 'u');
        return (char) c;
    }

}
