/*
 * Holds a name and a value on top of the state kept by lz. It writes them to JSON after the
 * superclass's fields, reads them back in the JSON constructor, and joins them into a string form.
 * Every JSON key and piece of string text comes from a table of eight strings built once at class
 * load.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class l1 extends lz {
    /**
     * Eight strings: indexes 6 and 7 are the keys written, 5 and 4 the keys read, and 0 to 3 are
     * text used by toString.
     */
    private static final String[] g;

    /**
     * f is the name and e the value; c() returns e and d() returns f.
     */
    private final String f;
    private final String e;

    static {
        String[] args = new String[8];
        for (int i = 0; i < args.length; i++) {
            String str = "";
            char[] charArr = str.toCharArray();
            int length = charArr.length;
            // Each character is XORed with a key that repeats every five positions
            int i2 = 0;
            do {
                int c2;
                switch (i2 % 5) {
                    case 0:
                        c2 = 31;
                        break;
                    case 1:
                        c2 = 61;
                        break;
                    case 2:
                        c2 = 72;
                        break;
                    case 3:
                        c2 = 64;
                        break;
                    default:
                        c2 = 56;
                        break;
                }
                charArr[i2] = (char) (charArr[i2] ^ c2);
                i2++;
            } while (i2 < length);
            args[i] = new String(charArr).intern();
        }
        g = args;
    }

    public l1(String name, String value) {
        super(null);
        this.f = name;
        this.e = value;
    }

    /**
     * Delegates to b, so both methods write the same JSON.
     */
    @Override
    public void a(JSONObject json) throws JSONException {
        b(json);
    }

    @Override
    public void b(JSONObject json) throws JSONException {
        // Superclass fields are written first, then the name under g[6] and the value under g[7].
        super.b(json);
        json.put(g[6], this.f);
        json.put(g[7], this.e);
    }

    @Override
    public String c() {
        return this.e;
    }

    @Override
    public String d() {
        return this.f;
    }

    @Override
    public String toString() {
        // When mc.d is nonzero, li.c is set to one more than its value read here.
        int counter = li.c;
        b();
        String str = (new StringBuilder()).append(super.toString()).append(g[3]).toString();
        String str2 = this.e;
        // A null value is replaced by g[1] and a null name by g[0], and the value is placed before
        // the name. With value "v" and name "n", the result is super.toString(), g[3], "v", g[2],
        // "n".
        if (str2 == null) {
            str2 = g[1];
        }
        String str3 = g[2];
        String str4 = this.f;
        if (str4 == null) {
            str4 = g[0];
        }
        String result = (new StringBuilder()).append(str).append(str2).append(str3).append(str4).toString();
        if (mc.d != 0) {
            li.c = counter + 1;
        }
        return result;
    }

    /**
     * A null json leaves both fields null; getString throws JSONException when a key is missing,
     * and a nonzero li.c discards both parsed strings.
     */
    public l1(JSONObject json) throws JSONException {
        super(json);
        String name = null;
        String value = null;
        if (json != null) {
            name = json.getString(g[5]);
            value = json.getString(g[4]);
            if (li.c != 0) {
                name = null;
                value = null;
            }
        }
        this.f = name;
        this.e = value;
    }
}
