/*
 * Defines event objects that are each built from one JSON string. The constructor parses the text,
 * and if parsing throws it prints the stack trace and keeps the field defaults. Codes default to
 * -1000, except in InfoEvent, where the default is NONE (0). Prepared, start and stop events read
 * a message only when the parsed code equals NONE. Every JSON key comes from StringDecoder.decode.
 */
package org.welbenix.android;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class PlayerEvents {

    /**
     * The zero code. PreparedEvent, StartEvent and StopEvent read their message only when the
     * parsed code equals this value.
     */
    public static final int NONE = 0;

    static {
        StringDecoder.decode("");
    }

    /**
     * optInt without a default yields 0 when the key is absent or not numeric, so a missing code
     * looks the same as the NONE default.
     */
    public static class InfoEvent {
        public int code = NONE;

        public InfoEvent(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // jsonObject stays null only when parsing threw. Returning here leaves every field at
            // its default instead of failing construction.
            if (jsonObject == null) {
                return;
            }
            code = jsonObject.optInt(StringDecoder.decode(""));
            jsonObject.optInt(StringDecoder.decode(""));
            jsonObject.optInt(StringDecoder.decode(""));
            jsonObject.optInt(StringDecoder.decode(""));
        }
    }


    public static class InitedEvent {
        /**
         * -1000 is kept both on a parse failure and, through the optInt default, when the key is
         * missing. A consumer can therefore tell "no code read" from any received code.
         */
        public int code = -1000;

        public InitedEvent(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            code = jsonObject.optInt(StringDecoder.decode(""), -1000);
        }
    }

    public static class PreparedEvent {
        public int code = -1000;
        public String message;

        public PreparedEvent(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            code = jsonObject.optInt(StringDecoder.decode(""), -1000);
            // Any code other than NONE returns before message is read, so message stays null. For
            // example, code 3 gives a null message, while code 0 reads the message.
            if (code != PlayerEvents.NONE) {
                return;
            }
            // optString returns the decoded fallback when the key is absent, so for code 0 message
            // is never null.
            message = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static class StartEvent {
        public int code = -1000;
        public String message;

        /**
         * Uses the same rule as PreparedEvent: the code defaults to -1000, and message is read
         * only for code NONE.
         */
        public StartEvent(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            code = jsonObject.optInt(StringDecoder.decode(""), -1000);
            if (code != PlayerEvents.NONE) {
                return;
            }
            message = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static class StopEvent {
        public int code = -1000;
        public String message;

        /**
         * Uses the same rule as PreparedEvent: message stays null unless the parsed code equals
         * NONE.
         */
        public StopEvent(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            code = jsonObject.optInt(StringDecoder.decode(""), -1000);
            if (code != PlayerEvents.NONE) {
                return;
            }
            message = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public static class QuitEvent {
        public int code = -1000;

        /**
         * Only the code is read, with -1000 kept when the key is missing or parsing fails.
         */
        public QuitEvent(String json) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            code = jsonObject.optInt(StringDecoder.decode(""), -1000);
        }
    }
}
