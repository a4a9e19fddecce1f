/*
 * Wraps the private "tasbeeh" SharedPreferences file with string and string-array load and save
 * helpers. Every call takes a Context and reopens the file by name, so one instance can serve any
 * activity; the prefs and editor fields hold only the last handle used. Arrays are stored flat as
 * a name_size int plus name_0, name_1 and so on. Saves use commit, which writes synchronously and
 * returns whether the write succeeded.
 */
package com.zalnomex.tasbeeh;

import android.content.Context;
import android.content.SharedPreferences;

public class share {
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    String name="tasbeeh";
    public String[] loadArray(String array, Context mContext) {
        prefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        int size = prefs.getInt(array + "_size", 0);

        // A missing array has size 0 and loads as an empty array; a missing element loads as null.
        String array_[] = new String[size];
        for (int i = 0; i < size; i++)
            array_[i] = prefs.getString(array + "_" + i, null);
        return  array_;
    }
    public String loadVariable(String variable, Context mContext) {
        prefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null when the key was never saved, which Counter uses to detect a first run.
        return  prefs.getString(variable, null);
    }

    public boolean saveArray(String[] array, String arrayName, Context mContext, int size) {
        SharedPreferences prefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // size is used as given: elements past it are not written, and a size beyond the array's
        // length throws.
        editor.putInt(arrayName + "_size", size);
        for(int i=0;i<size;i++)
            editor.putString(arrayName + "_" + i, array[i]);
        return editor.commit();
    }
    public boolean saveVariable(String value, String variable, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(variable, value);
        return editor.commit();
    }
    public void clearSharedPreferences(Context mContext){
        prefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Removes every key in the file, including the counter, tone, volume and first-run entries
        // Counter stores.
        editor. clear();
        editor.commit();
    }
}
