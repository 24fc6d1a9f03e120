package com.cydavik.util.time;

import java.util.Random;

/**
 * Keeps consecutive sleep() calls at least TIME_INNER_CONNECTION ms apart.
 */
public class Sleeper {
    private long TIME_INNER_CONNECTION = 0;
    private long last;

    public Sleeper(long TIME_INNER_CONNECTION) {
        this.TIME_INNER_CONNECTION = TIME_INNER_CONNECTION;
        this.last = System.currentTimeMillis();
    }

    public void sleep() {
        int interval = (int)(System.currentTimeMillis() - last);
        if(interval < TIME_INNER_CONNECTION) {
            // Waits at random between the remaining gap and the full interval, e.g. interval 1000
            // with 300 elapsed sleeps 700 to 999 ms.
            sleep(TIME_INNER_CONNECTION - interval, TIME_INNER_CONNECTION);
        }
        // Taken after sleeping, so the next gap is measured from the end of this wait.
        last = System.currentTimeMillis();
    }
    
    public static void sleep(long minimum, long maximum) {
        if(maximum < minimum)
            throw new RuntimeException("End time less than start time: " + minimum + " < " + maximum);
        
        try {
            Random rd = new Random();
            // Upper bound is exclusive: the sleep is minimum to maximum - 1 ms; an interruption ends
            // the sleep and is kept on the thread.
            int rdi = (int) (maximum - minimum);
            // nextInt rejects a zero bound, so an empty range sleeps exactly the minimum
            Thread.sleep(minimum + (rdi > 0 ? rd.nextInt(rdi) : 0));
        } catch (Exception e) {
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
        }
    }
}
