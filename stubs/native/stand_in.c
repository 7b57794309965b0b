/*
 * Stand-in for the native libraries that ElitePoseActivity loads, mediapipe_jni and opencv_java3 (mediapipe's pose
 * graph and OpenCV: a native renderer, which is not rebuilt). The build compiles this empty file into a shared
 * library under each name (build/resources.sh), so that System.loadLibrary succeeds; the Java stand-ins under
 * stubs/src/com/google/mediapipe do the rest.
 */
