package com.teltario.asusinstantguard;

public final class BuildConfig {
}
