/* Stand-in for the native remote control library libRemoteControlJni: RemoteControlFactory only
   loads it, since CppBootstrapper and the services it resolves are plain stand-in classes
   (stubs/com/galvemex/remotecontrol), so it provides no symbol the Java side calls. */
int remote_control_jni_stand_in(void) {
    return 0;
}
