#!/usr/bin/env bash
# Builds the MIDlet suite and opens it in the MicroEmulator window with the handset from stubs/.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/emulator.classpath -Dmdep.includeScope=test
# Without a sound card the speaker stand-in lets the MIDI players start.
if ! grep -q '^ *[0-9]' /proc/asound/cards 2>/dev/null; then
    export ALSA_CONFIG_PATH="/usr/share/alsa/alsa.conf:$PWD/stubs/asound-null.conf"
fi
exec java -cp "stubs:$(cat target/emulator.classpath)" org.microemu.app.Main --quit \
    --device org/microemu/device/default/handset.xml --appclasspath target/memory.jar Main.Midlet
