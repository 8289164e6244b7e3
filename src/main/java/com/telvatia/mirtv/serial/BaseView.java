/*
 * Holds the Context that subclasses such as ActorView pass in.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;

public class BaseView {
    private Context context;

    BaseView(Context context){
        this.context =context;
    }

}
