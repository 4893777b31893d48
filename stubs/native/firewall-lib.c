/* Stand-in for libfirewall-lib: FirewallUtilities only loads it; no native method is declared. */
