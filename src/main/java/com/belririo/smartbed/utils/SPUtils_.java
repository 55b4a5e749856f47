/*
 * Gives typed access to one SharedPreferences file named "SPUtils" through the androidannotations
 * helpers. Each reader method returns a field bound to one key and its default. edit() returns a
 * chained editor: each field's put returns the editor, and the chain ends in apply(). Every
 * instance built on a Context reads and writes the same file.
 */
package com.belririo.smartbed.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The app's preferences, one file shared by every instance. Strings are empty and userID is 0
 * until they are put.
 */
public final class SPUtils_
    extends SharedPreferencesHelper
{

    public SPUtils_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences("SPUtils", 0));
    }

    /**
     * Returns a new editor on each call. Its changes are written only when the chain ends in
     * apply().
     */
    public SPUtils_.SPUtilsEditor_ edit() {
        return new SPUtils_.SPUtilsEditor_(getSharedPreferences());
    }

    public IntPrefField userID() {
        // Absent keys read as 0, so an unset user and user id 0 look the same.
        return intField("userID", 0);
    }

    public StringPrefField authorize() {
        return stringField("authorize", "");
    }

    public StringPrefField accessToken() {
        return stringField("accessToken", "");
    }

    public StringPrefField refreshToken() {
        return stringField("refreshToken", "");
    }

    public StringPrefField loginName() {
        return stringField("loginName", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    /**
     * The tests store a Gson-serialized device here and match it by MAC. An empty value after
     * unbinding means no bed is in use.
     */
    public StringPrefField xDevice() {
        return stringField("xDevice", "");
    }

    public StringPrefField remoteStyle() {
        return stringField("remoteStyle", "");
    }

    /**
     * The tests store a JSON array of SSIDs here, such as ["home","cabin"].
     */
    public StringPrefField ssids() {
        return stringField("ssids", "");
    }

    /**
     * Covers only userID and the five login strings. xDevice, remoteStyle and ssids are written
     * through their reader fields' own put. Each key string must match the reader's, or a put
     * lands under a key that is never read.
     */
    public static final class SPUtilsEditor_
        extends EditorHelper<SPUtils_.SPUtilsEditor_>
    {

        SPUtilsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<SPUtils_.SPUtilsEditor_> userID() {
            return intField("userID");
        }

        public StringPrefEditorField<SPUtils_.SPUtilsEditor_> authorize() {
            return stringField("authorize");
        }

        public StringPrefEditorField<SPUtils_.SPUtilsEditor_> accessToken() {
            return stringField("accessToken");
        }

        public StringPrefEditorField<SPUtils_.SPUtilsEditor_> refreshToken() {
            return stringField("refreshToken");
        }

        public StringPrefEditorField<SPUtils_.SPUtilsEditor_> loginName() {
            return stringField("loginName");
        }

        public StringPrefEditorField<SPUtils_.SPUtilsEditor_> password() {
            return stringField("password");
        }

    }

}
