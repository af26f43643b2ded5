/*
 * Reads CPU details from Linux procfs and sysfs. The hardware and model lines come from reading
 * /proc/cpuinfo directly, and the cpu0 minimum and maximum frequencies come from running cat on
 * sysfs files. Each static method works on its own and absorbs failures: the cpuinfo readers
 * return null and the frequency readers return "N/A".
 */
package app.device;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;

public class CpuInfo {
    //获取cpu硬件型号
    public static String getCpuHardware() {
        try (FileReader fr = new FileReader ("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {

            String hardware = null;
            String line;
            // Scans line by line and stops at the first line that contains "Hardware". The value
            // is the text between the first and second colon, with its leading space kept, so
            // "Hardware\t: Foo" gives " Foo". If no line matches, or anything throws, the method
            // returns null.
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware")) {
                    hardware = line.split(":")[1];
                    return hardware;
                }
            }
        } catch (Exception ignored) {

        }

        return null;
    }

    //获取CPU名称
    public static String getCpuModelName() {
        try (FileReader fr = new FileReader ("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            // Only the first line of the file is used, split on the first colon plus whitespace,
            // so "processor\t: 0" gives "0". A null or colon-less first line throws and ends in
            // null.
            return br.readLine().split(":\\s+", 2)[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * 获取CPU最大频率（单位KHZ）
     *
     * // "/system/bin/cat" 命令行
     *
     * // "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" 存储最大频率的文件的路径
     */

    public static String getCpuMaxFreq() {

        String result = "";

        ProcessBuilder cmd;

        try {

            String[] args = {"/system/bin/cat",

                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };

            cmd = new ProcessBuilder(args);

            Process process = cmd.start();

            InputStream in = process.getInputStream();

            byte[] re = new byte[24];

            // Each read appends the whole 24-byte buffer, unfilled bytes included. The final trim
            // strips trailing zero bytes and the newline, because trim removes every char up to a
            // space.
            while (in.read(re) != -1) {

                result = result + new String(re);

            }

            in.close();

        } catch (Exception ex) {

            ex.printStackTrace();

            result = "N/A";

        }

        return result.trim();

    }

    /**

     * 获取CPU最小频率（单位KHZ）

     */

    public static String getCpuMinFreq() {

        String result = "";

        ProcessBuilder cmd;

        try {

            String[] args = { "/system/bin/cat",

                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };

            cmd = new ProcessBuilder(args);

            Process process = cmd.start();

            InputStream in = process.getInputStream();

            byte[] re = new byte[24];

            while (in.read(re) != -1) {

                result = result + new String(re);

            }

            in.close();

        } catch (Exception ex) {

            ex.printStackTrace();

            result = "N/A";

        }

        return result.trim();

    }
}
