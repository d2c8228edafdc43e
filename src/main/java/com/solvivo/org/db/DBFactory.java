/*
 * Returns a new DbOperator on every call, each opening its own database handle.
 */
package com.solvivo.org.db;

import android.content.Context;

public class DBFactory {

    public static DBOperatorInterface NewDbOperator(Context context) {
        return new DbOperator(context);
    }
}
