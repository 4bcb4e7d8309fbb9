package com.pririlin.data.config

/** The app configuration appModule provides as a single (DI area); the code reads no member of it yet. */
class Config
