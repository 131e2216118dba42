package com.evtanix.android.supprtthirdqs.aidl;

interface IQSCommunicationService {
    void register(String tag);
    String getCallInfo();
    void notifyReturn();
}
