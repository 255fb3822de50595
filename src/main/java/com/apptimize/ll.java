/*
 * Restores a cached configuration from persisted state. A string is read from storage and parsed
 * as JSON, then turned into an ax from a user config, the attribute keys it uses, an attribute
 * map, and experiment maps keyed by id and name. Missing or malformed data is logged and yields
 * null instead of an exception. All keys and log messages come from a table of thirteen strings,
 * logged under the class's simple name.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ll {
    private static final String[] b;
    private static final String a;

    static {
        String[] args = new String[13];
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
                        c2 = 96;
                        break;
                    case 1:
                        c2 = 85;
                        break;
                    case 2:
                        c2 = 82;
                        break;
                    case 3:
                        c2 = 53;
                        break;
                    default:
                        c2 = 42;
                        break;
                }
                charArr[i2] = (char) (charArr[i2] ^ c2);
                i2++;
            } while (i2 < length);
            args[i] = new String(charArr).intern();
        }
        b = args;
        a = ll.class.getSimpleName();
    }

    /**
     * Returns null when the user config's root condition is not an fb. Any throwable is passed
     * through rethrow, so checked exceptions escape without being declared.
     */
    private static ax a(JSONObject json, he apptimize) {
        try {
            i7 userConfig = i7.a(json.getJSONObject(b[12]), apptimize);
            if (!(userConfig.f() instanceof fb)) {
                return null;
            }
            HashMap<String, qc> experimentIdMap = new HashMap<>();
            new HashMap<>();
            HashMap<String, Long> experimentNameMap = new HashMap<>();
            HashSet<Long> realExperimentIds = new HashSet<>();
            // Keys must exist before gn.a builds the attribute map from them.
            Set<String> keys = a(json, userConfig);
            // The entries list is passed to ax empty.
            ArrayList<cu> entries = new ArrayList<>();
            Map<String, qc> attributeMap = gn.a(userConfig, keys);
            // Fills the two experiment maps and the id set in place.
            a(json, experimentIdMap, experimentNameMap, realExperimentIds);
            return new ax(userConfig, experimentIdMap, attributeMap, experimentNameMap, realExperimentIds, keys, entries);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * When json lacks key b[9], keys come from the predicates of an fb root condition, giving an
     * empty set for any other root. Otherwise every string in the array under b[7] is taken, and a
     * null or empty entry throws f3 with message b[8]. Duplicates collapse, so ["a", "a", "b"]
     * gives {"a", "b"}. A nonzero fj.c stops either loop after its first element.
     */
    private static Set<String> a(JSONObject json, i7 userConfig) throws f3, JSONException {
        int counter = fj.c;
        Set<String> keys = new HashSet<>();
        if (!json.has(b[9])) {
            f0 conditionRoot = userConfig.f();
            if (conditionRoot instanceof fb) {
                for (gt predicate : ((fb) conditionRoot).a()) {
                    keys.add(predicate.a());
                    if (counter != 0) {
                        break;
                    }
                }
            }
            return keys;
        }
        JSONArray allUsedAttributes = json.getJSONArray(b[7]);
        for (int i = 0; i < allUsedAttributes.length(); i++) {
            String key = allUsedAttributes.getString(i);
            if (key == null || "".equals(key)) {
                throw new f3(b[8]);
            }
            keys.add(key);
            if (counter != 0) {
                break;
            }
        }
        return keys;
    }

    /**
     * Returns the child object under b[6], or null when the input is null or has no such object;
     * b[5] is logged only when a child is found.
     */
    public static JSONObject a(JSONObject jSet) {
        JSONObject jSONObject = jSet != null ? jSet.optJSONObject(b[6]) : null;
        if (jSONObject != null) {
            mc.f(a, b[5]);
        }
        return jSONObject;
    }

    /**
     * Leaves every collection unchanged when json has no object under b[11].
     */
    private static void a(JSONObject json, Map<String, qc> experimentIdMap, Map<String, Long> experimentNameMap, Set<Long> realExperimentIds) throws JSONException {
        int counter = fj.c;
        JSONObject jSONObject = json.optJSONObject(b[11]);
        if (jSONObject == null) {
            return;
        }
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String expAlias = keys.next();
            h8 experiment = h8.a(jSONObject.getJSONObject(expAlias));
            // Each key must equal the parsed experiment's c field. For key "x" whose experiment
            // has c equal to "y", b[10] is thrown and the maps keep only the entries added before
            // it.
            if (expAlias.equals(experiment.c)) {
                realExperimentIds.add(experiment.a.a());
                gn.a(experiment, experimentIdMap, experimentNameMap);
            } else {
                throw new JSONException(b[10]);
            }
            if (counter != 0) {
                break;
            }
        }
    }

    public static JSONObject a(c_ persistedState) {
        si sPrefs = persistedState.b();
        String tmpResp;
        try {
            // The stored string is read under b[4], and c() is called only if the read succeeds.
            // sPrefs.a() is in finally so it runs even when the read or c() throws.
            tmpResp = sPrefs.a(b[4]);
            sPrefs.c();
        } finally {
            sPrefs.a();
        }
        if (tmpResp == null) {
            return null;
        }
        try {
            return new JSONObject(tmpResp);
        } catch (JSONException unused) {
            mc.n(a, b[3]);
            return null;
        }
    }

    /**
     * Public entry point: a missing cached response logs b[0] and returns null. Otherwise b[2] is
     * logged and parsing is attempted. Any Exception while building logs b[1] and returns null,
     * while an Error still propagates.
     */
    public static ax a(c_ persistedState, he apptimize) {
        JSONObject json = a(persistedState);
        if (json == null) {
            mc.f(a, b[0]);
            return null;
        }
        mc.f(a, b[2]);
        try {
            return a(json, apptimize);
        } catch (Exception e) {
            mc.n(a, b[1]);
            return null;
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown unchanged. The
     * return type lets callers write "throw rethrow(th)" so the statement counts as ending the
     * method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw ((T) th);
    }
}
