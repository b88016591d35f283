/*
 * Bridges an asynchronous privacy-policy result back to the view model: accept publishes the
 * outcome to ppResult and resets the engine's commit flag, and apply maps any input to the view
 * model's legacy-policy future.
 */
package asus.privacy.tasks;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.teltario.asusinstantguard.viewmodel.PPViewModel;
import com.teltario.engine.AiHomeEngine;

import java9.util.function.BiConsumer;
import java9.util.function.Function;

public final class PrivacyPolicyCallback implements BiConsumer, Function {
    public final PPViewModel viewModel;
    
    public PrivacyPolicyCallback(PPViewModel viewModel) {
        this.viewModel = viewModel;
    }
    
    @Override
    public void accept(Object result, Object error) {
      Boolean signed = (Boolean) result;
      Throwable throwable = (Throwable) error;
      MutableLiveData mutableLiveData = this.viewModel.ppResult;
      // Any error is published as FALSE, so a failed run never posts the error itself; on success
      // the result is posted unchanged.
      if (throwable != null) {
        Log.e("AiWizard", "PPViewModel: signPP - error", throwable);
        mutableLiveData.postValue(Boolean.FALSE);
      } else {
        mutableLiveData.postValue(signed);
      } 
      // Reset after both branches, so the engine's commit-running flag is cleared whatever the
      // outcome.
      AiHomeEngine.instance.setCommitRunning = false;
    }
    
    @Override
    public Object apply(Object signed) {
      // The incoming value is ignored; the next step depends only on the view model.
      return this.viewModel.getLegacyPpFuture();
    }
  }
