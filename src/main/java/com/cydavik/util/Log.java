/*
 * Writes text to an output stream and an error stream, which are either new files created by the
 * constructor or a PrintStream supplied by the caller. The print and println calls go to
 * printStream, the err_ calls go to errStream, and each call does nothing while its stream is
 * null. close releases both streams, after which every write is silently dropped.
 */
package com.cydavik.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class Log {
    private File out;
    private File err;

    private PrintStream printStream;
    private PrintStream errStream;

    public Log(String file) throws FileNotFoundException{
        this(file, file, false);
    }

    public Log(String file, String errFile, boolean corrigirConflito) throws FileNotFoundException {

        out = new File(file);
        synchronized (this) {
            // If the name is taken and corrigirConflito is false, the constructor returns with no
            // streams, so every later write is ignored; otherwise a random fraction is appended,
            // e.g. log.txt becomes log.txt0.7321..., until an unused name is found.
            while (out.exists())
                if (!corrigirConflito) {
                    out = null;
                    return;
                } else {
                    out = new File(file + Math.random());
                }
        }
        printStream = new PrintStream(out);

        if (!file.equals(errFile)) {

            err = new File(errFile);
            synchronized (this) {
                // Returning here leaves printStream open but errStream null, so only err_ writes
                // are dropped.
                while (err.exists())
                    if (!corrigirConflito) {
                        err = null;
                        return;
                    } else {
                        err = new File(errFile + Math.random());
                    }
            }

            errStream = new PrintStream(err);

        } else {

            // When both names match, errors share the output file and stream.
            err = out;
            errStream = printStream;

        }
    }

    /**
     * Only output is wired; err_ writes are ignored.
     */
    public Log(PrintStream outStream) {
        printStream = outStream;
    }
    /**
     * Escreve um texto no arquivo de output.
     */
    public void print(String text) {
        if (printStream != null) {
            printStream.print(text);
        }
    }
    /**
     * Escreve um texto no arquivo de output e adiciona um \n.
     */
    public void println(String text) {
        print(text + "\n");
    }
    /**
     * Escreve um objeto no arquivo de output pelo seu toString() e adiciona um \n.
     */
    public void println(Object object) {
        print((object != null ? object.toString() : "null") + "\n");
    }
    /** Escreve um \n no arquivo de output. */
    public void println() {
        print("\n");
    }

    /**
     * Escreve um texto no arquivo de erro.
     */
    public void err_print(String text) {
        if (errStream != null) {
            errStream.print(text);
        }
    }
    public void err_println(String text) {
        err_print(text + "\n");
    }
    public void err_println(Object object) {
        err_print((object != null ? object.toString() : "null") + "\n");
    }
    public void err_println() {
        err_print("\n");
    }
    /**
     * Fecha a stream para escrita.
     */
    public void close() {
        if (printStream != null) {
            printStream.close();
            printStream = null;
        }
        if (errStream != null) {
            errStream.close();
            errStream = null;
        }

        out = null;
        err = null;
    }
}
