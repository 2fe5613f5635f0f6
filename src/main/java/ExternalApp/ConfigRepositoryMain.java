/*
 * Command-line front end for a per-OEM configuration store. The first argument must be one of
 * three accepted OEM IDs, and the second must be an option. Each option is passed to a static
 * ConfigRepository method, and the trimmed OEM ID string is always the first value handed over.
 * With one argument, only a help request is accepted, and with no arguments the usage text is
 * printed.
 */
package ExternalApp;

import Utils.ConfigRepository;

public class ConfigRepositoryMain
{
    /**
     * These are the only OEM IDs the switch in main accepts; any other number goes to the default
     * branch. The help text repeats them, so keep it in step.
     */
    private static final int OEM_LSI = 71244;
    private static final int OEM_DELL = 2561;
    private static final int OEM_INTEL = 98761;
    /**
     * Used only when -exp is given without a filename argument.
     */
    private static final String EXPORT_DEF_FILE = "ExportVivaldiConfig.xml";

    /**
     * Called when there are no arguments and for -help or /?; the option list here should match
     * the branches in main.
     */
    public static void printHelp()
    {
        System.out.println("\nUsage:");
        System.out.println("\tExternalApp.ConfigRepositoryMain [OEM_ID] [OPTIONS]");
        System.out.println();
        System.out.println("\nDescription:");
        System.out.println("\tOEM_ID : LSI=71244, DELL=2561, INTEL=98761");
        System.out.println();
        System.out.println("\nOptions:");
        System.out.println("\t-set [KEY] [VALUE]: Set configuration data");
        System.out.println("\t-get [KEY] [DEFAULT_VAL]: Get configuration data, if not found DEFAULT_VAL will be returned");
        System.out.println("\t-get [KEY]: Get configuration data for the key");
        System.out.println("\t-exp [filename(Default=ExportVivaldiConfig.xml)]: Export existing configuration data");
        System.out.println("\t-imp [filename]: Import configuration data from the file");
        System.out.println("\t-clear [KEY]: Clear configuration data for the key");
        System.out.println("\t-clear : Clear existing configuration data");
        System.out.println();
        System.out.println("\nExample:");
        System.out.println("\tExternalApp.ConfigRepositoryMain 71244 -set INSTALLER_VERSION 2.00-04");
        System.out.println("\tExternalApp.ConfigRepositoryMain 2561 -get INSTALLER_VERSION");
        System.out.println();
    }

    public static void main(String[] args)
    {
        if (args.length > 1) {
            // The switch runs on the int parsed from the trimmed first argument, so " 2561 "
            // matches, while a non-numeric ID throws NumberFormatException before any message is
            // printed.
            switch (new Integer(args[0].trim()))
            {
                case OEM_LSI:
                case OEM_DELL:
                case OEM_INTEL:
                    // A second argument that does not start with "-" skips every option and
                    // reaches the break with no output.
                    if (args[1].startsWith("-")) {
                        // Matching ignores case, so "-SET" and "-set" choose the same branch.
                        String option = args[1].toLowerCase().trim();

                        if (option.equals("-set")) {
                            // Needs the ID, option, key and value, and extra arguments are
                            // ignored. Keys are uppercased, so "installer_version" and
                            // "INSTALLER_VERSION" name the same entry; values keep their case.
                            if (args.length >= 4)
                                ConfigRepository.set(args[0].trim(), args[2].toUpperCase().trim(), args[3].trim());
                            else
                                System.out.println("\nIncomplete input data.\n");
                        }
                        else if (option.equals("-get")) {
                            // Four arguments choose the lookup with a default value, and three
                            // choose the key-only lookup.
                            if (args.length >= 4)
                                System.out.println("\n" + ConfigRepository.get(args[0].trim(), args[2].toUpperCase().trim(), args[3].trim()));
                            else if (args.length >= 3)
                                System.out.println("\n" + ConfigRepository.get(args[0].trim(), args[2].toUpperCase().trim()));
                            else
                                System.out.println("\nIncomplete input data.\n");
                        }
                        else if (option.equals("-exp")) {
                            // A third argument, if present, is the export file name.
                            if (args.length > 2)
                                ConfigRepository.exportData(args[0].trim(), args[2].trim());
                            else
                                ConfigRepository.exportData(args[0].trim(), EXPORT_DEF_FILE);
                        }
                        else if (option.equals("-imp")) {
                            // Import has no default file, so a name must be given.
                            if (args.length > 2) {
                                ConfigRepository.importData(args[0].trim(), args[2].trim());
                            }
                            else
                                System.out.println("\nPlease provide input file to be imported.\n");
                        }
                        else if (option.equals("-clear")) {
                            // With a key, only that uppercased key is cleared; without one, all
                            // data for the OEM ID is cleared.
                            if (args.length >= 3) {
                                ConfigRepository.clear(args[0].trim(), args[2].toUpperCase().trim());
                            }
                            else {
                                ConfigRepository.clear(args[0].trim());
                            }
                        }
                        else {
                            System.out.println("\nInvalid option.\n");
                        }
                    }
                    break;
                default:
                    System.out.println("\nInvalid OEM Id.\n");
            }
        }
        else if (args.length == 1) {
            // "-help" and "/?" are both accepted, without regard to case or surrounding spaces.
            boolean valid = args[0].toLowerCase().trim().equals("-help");
            valid |= args[0].toLowerCase().trim().equals("/?");
            if (valid) {
                printHelp();
            }
            else
                System.out.println("\nInvalid option.\n");
        }
        else {
            // No arguments at all also prints usage.
            printHelp();
        }
    }
}
