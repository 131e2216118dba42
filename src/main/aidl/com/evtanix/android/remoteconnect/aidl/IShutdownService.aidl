package com.evtanix.android.remoteconnect.aidl;

interface IShutdownService {
}
