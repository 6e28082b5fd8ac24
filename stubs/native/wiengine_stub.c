/*
 * Stand-in for the WiEngine engine's native libraries (libwiengine, libwisound,
 * libwiengine_binding). The engine is not rebuilt: the build compiles this file into three
 * empty shared libraries so that MainActivity's System.loadLibrary calls succeed; the engine's
 * work is done by the Java stand-in under stubs/wiengine.
 */
