package com.devlomi.digagility.activities.main.result;

import android.content.Intent;

public abstract class ActivityResult {

    private ActivityResult() {
    }

    public static final class ResultWithData extends ActivityResult {
        public ResultWithData(int requestCode, int resultCode, Intent data) {
            super();
        }
    }
}
