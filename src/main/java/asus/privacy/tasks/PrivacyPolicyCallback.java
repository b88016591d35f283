package asus.privacy.tasks;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.teltario.asusinstantguard.viewmodel.PPViewModel;
import com.teltario.engine.AiHomeEngine;

import java9.util.function.BiConsumer;
import java9.util.function.Function;

/**
 * Completion handler for signing: accept publishes the outcome to ppResult, apply chains the
 * legacy future.
 */
public final class PrivacyPolicyCallback implements BiConsumer, Function {
    public final PPViewModel viewModel;
    
    public PrivacyPolicyCallback(PPViewModel paramPPViewModel) {
        viewModel = paramPPViewModel;
    }
    
    @Override
    public void accept(Object paramObject1, Object paramObject2) {
      Boolean bool = (Boolean) paramObject1;
      Throwable throwable = (Throwable) paramObject2;
      MutableLiveData mutableLiveData = this.viewModel.ppResult;
      // A failure publishes FALSE instead of the result.
      if (throwable != null) {
        Log.e("AiWizard", "PPViewModel: signPP - error", throwable);
        mutableLiveData.postValue(Boolean.FALSE);
      } else {
        mutableLiveData.postValue(bool);
      } 
      // Cleared on both the success and the failure path.
      AiHomeEngine.instance.setCommitRunning = false;
    }
    
    @Override
    public Object apply(Object paramObject) {
      Boolean bool = (Boolean) paramObject;
      return this.viewModel.getLegacyPpFuture();
    }
  }
