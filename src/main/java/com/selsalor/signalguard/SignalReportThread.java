package com.selsalor.signalguard;

class SignalReportThread
  extends Thread
{
  final SSService service;
  
  SignalReportThread(SSService service)
  {
    this.service = service;
  }
  
  /**
   * Does nothing while the screen is off (isScreenOff), and save power mode 1 stores empty strings.
   * isScreenOff is checked again because it can change during the save.
   */
  public void run()
  {
    if (!this.service.isScreenOff)
    {
      if (SSService.savePowerMode != 1) {
        this.service.saveSignalData(SSService.lastSignalText, this.service.statusSummary);
      } else {
        this.service.saveSignalData("", "");
      }
    }
    if (!this.service.isScreenOff) {
      this.service.postStatusCode(1);
    }
  }
}
