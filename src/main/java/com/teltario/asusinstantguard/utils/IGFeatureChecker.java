/*
 * Groups four empty inner checker classes under a common abstract Checker base; none of them has
 * members.
 */
package com.teltario.asusinstantguard.utils;

public class IGFeatureChecker {

    public abstract class Checker {}

    public class PublicIPChecker extends Checker {

    }

    public class PortChecker extends Checker {

    }

    public class DDNSChecker extends Checker {
    }

    public class InternetChecker extends Checker {

    }
}
