package com.dalrafen.fxwallet

interface StartupOriginKeys
