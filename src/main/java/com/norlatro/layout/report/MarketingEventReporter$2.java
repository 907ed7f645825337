package com.norlatro.layout.report;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.RealNameAuthApi;
import com.norlatro.layout.base.RequestException;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Request callback that holds the reporter and the two event strings used by doInBackground.
 */
class MarketingEventReporter$2 implements RequestCallBack {
  final OnlineRateReporter reporter;
  final String eventName;
  final String eventValue;

  MarketingEventReporter$2(OnlineRateReporter reporter, String eventName, String eventValue) {
    this.reporter = reporter;
    this.eventName = eventName;
    this.eventValue = eventValue;
    // Never executed; keeps a reference to AntilazyLoad
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }
  
  /**
   * Any exception from reportLoginBehavior becomes a RequestException with a fixed message. The outer
   * catch passes every Throwable on unchecked through rethrow, so the method declares nothing.
   */
  public ResultWrapper doInBackground() {
    try {
      try {
        return RealNameAuthApi.reportLoginBehavior(new TypeToken<ResultWrapper>() {
          {
            if (Boolean.FALSE) {
              System.out.println(AntilazyLoad.class);
            }
          }
        }.getType(), eventName, eventValue);
      } catch (Exception exception) {
        throw new RequestException("上报上线失败！");
      }
    } catch (Throwable undeclared) {
      // rethrow never returns. Its return type only lets the call stand after throw, so no return
      // value is needed here.
      throw rethrow(undeclared);
    }
  }
  
  public void onSuccess(String message, Object data) {
    if (OnlineRateReporter.getCallback(reporter) != null)
      OnlineRateReporter.getCallback(reporter).onActionResult(1, data); 
  }
  
  public void onPreExecute() {}
  
  public void onError(String message, ResultWrapper t) {
    if (OnlineRateReporter.getCallback(reporter) != null)
      OnlineRateReporter.getCallback(reporter).onActionResult(2, message); 
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged, checked or not.
    throw (T) thrown;
  }
}
