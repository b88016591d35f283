/*
 * Completion listener for a Play Integrity token task. Its onComplete leaves the task untouched,
 * reading neither its result nor its exception.
 */
package com.teltario.engine;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.StandardIntegrityManager;

class ASDevice$258 implements OnCompleteListener<StandardIntegrityManager.StandardIntegrityToken> {
    @Override
    public void onComplete(Task<StandardIntegrityManager.StandardIntegrityToken> task) {
    }
}
