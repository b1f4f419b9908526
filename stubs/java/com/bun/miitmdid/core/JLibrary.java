/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
