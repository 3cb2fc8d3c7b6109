/*
 * Reads assets/<name>.json into one string for the local feed.
 */
package com.soldelor.webservice;

import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

public class JSONParser {
    /** The text of assets/<name>.json. */
    public static String fileToJsonStr(Context context, String name) throws IOException {
        try (Scanner scanner = new Scanner(context.getAssets().open(name + ".json"), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file; an empty file makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
