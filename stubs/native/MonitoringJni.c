/* Stand-in for the native monitoring library libMonitoringJni: MonitoringBridge only loads it, since
   MOBridge and the MO* types are plain stand-in classes (stubs/com/galvemex/monitoring), so it
   provides no symbol the Java side calls. */
int monitoring_jni_stand_in(void) {
    return 0;
}
