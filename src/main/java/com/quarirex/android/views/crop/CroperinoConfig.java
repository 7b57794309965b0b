package com.quarirex.android.views.crop;

/**
 * Where Croperino keeps the picture being taken, picked and cropped: the file name and the folder
 * (under the app's own pictures storage). Creating a config makes it the one in use.
 */
public class CroperinoConfig {

    private static String imageName = "croperino.jpg";
    private static String directory = "/Croperino";
    private static String rawDirectory = "";

    /**
     * @param imageName    name of the picture file
     * @param directory    folder of the picture, relative to the app's pictures storage
     * @param rawDirectory the full path the folder had on older storage (kept for reference)
     */
    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.directory = directory;
        CroperinoConfig.rawDirectory = rawDirectory;
    }

    public static String getImageName() {
        return imageName;
    }

    public static String getDirectory() {
        return directory;
    }

    public static String getRawDirectory() {
        return rawDirectory;
    }
}
