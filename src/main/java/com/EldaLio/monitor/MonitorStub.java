/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.EldaLio.monitor;

class MonitorStub {
}
