// Stand-in for the Firebase SDK's entry point (not served here).
package com.google.firebase

object Firebase
