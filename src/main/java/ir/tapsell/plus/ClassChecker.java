package ir.tapsell.plus;

public class ClassChecker {

    /** False, not a throw, when the class is not on the class path. */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
