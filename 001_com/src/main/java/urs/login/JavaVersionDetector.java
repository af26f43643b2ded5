/*
 * Determines the running Java major version once, from the java.version system property, and
 * caches it for the static queries.
 */
package urs.login;

public final class JavaVersionDetector {
    private static final int JAVA_VERSION = detectJavaVersion();

    private static int detectJavaVersion() {
        String javaVersion = System.getProperty("java.version");
        return parseMajorVersion(javaVersion);
    }

    private static int parseLeadingDigits(String version) {
        try {
            StringBuilder numberBuilder = new StringBuilder();
            for (int i = 0; i < version.length(); i++) {
                char c = version.charAt(i);
                if (!Character.isDigit(c)) {
                    break;
                }
                numberBuilder.append(c);
            }
            return Integer.parseInt(numberBuilder.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * For example, '1.8.0_292' gives 8 and '11.0.2' gives 11 via parseVersionString. '17-ea' fails
     * there but yields 17 from its leading digits, and a string with no leading digits falls back
     * to 6.
     */
    static int parseMajorVersion(String javaVersion) {
        int version = parseVersionString(javaVersion);
        if (version == -1) {
            version = parseLeadingDigits(javaVersion);
        }
        if (version == -1) {
            return 6;
        }
        return version;
    }

    private static int parseVersionString(String javaVersion) {
        try {
            // Splitting on dots and underscores lets the '1.x' scheme map to its second part.
            String[] parts = javaVersion.split("[._]");
            int major = Integer.parseInt(parts[0]);
            if (major == 1 && parts.length > 1) {
                return Integer.parseInt(parts[1]);
            }
            return major;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int getJavaVersion() {
        return JAVA_VERSION;
    }

    public static boolean isJava9OrLater() {
        return JAVA_VERSION >= 9;
    }
}
