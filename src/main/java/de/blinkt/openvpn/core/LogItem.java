package de.blinkt.openvpn.core;

// One log line of the VPN engine.
public class LogItem {
}
