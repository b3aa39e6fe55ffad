#!/usr/bin/env python3
"""Generates ARouter's route tables, as the Android build does with the arouter-compiler annotation processor.

Usage (from the pom, phase process-classes): tools/arouter.py PROCESSOR_DIR CLASSPATH
The processor runs over the compiled classes that carry @Route (Java and Kotlin alike: the annotation is kept in
the class files), and its sources are compiled into target/classes. Like the Jetifier of an AndroidX build, the
processor's name for the support library's Fragment is rewritten to AndroidX's."""
import glob, os, subprocess, sys, zipfile
proc_dir, classpath = sys.argv[1], sys.argv[2]
classes, gen = 'target/classes', 'target/generated-sources/arouter'
route = b'Lcom/alibaba/android/arouter/facade/annotation/Route;'
names = []
for root, _, files in os.walk(classes):
    for f in files:
        if f.endswith('.class') and '$' not in f and not root.startswith(os.path.join(classes, 'com/alibaba/android/arouter')):
            path = os.path.join(root, f)
            if route in open(path, 'rb').read():
                names.append(os.path.relpath(path, classes)[:-6].replace('/', '.'))
if not names:
    sys.exit(0)
jetified = os.path.join(proc_dir, 'jetified')
os.makedirs(jetified, exist_ok=True)
old, new = b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment'
for jar in glob.glob(os.path.join(proc_dir, 'arouter-compiler-*.jar')):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith('/'):
                continue
            data = z.read(entry)
            if entry.endswith('.class'):
                data = data.replace(len(old).to_bytes(2, 'big') + old, len(new).to_bytes(2, 'big') + new)
            out = os.path.join(jetified, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            open(out, 'wb').write(data)
processor_path = os.pathsep.join([jetified] + [j for j in glob.glob(os.path.join(proc_dir, '*.jar')) if not os.path.basename(j).startswith('arouter-compiler')])
cp = classes + os.pathsep + classpath
subprocess.run(['rm', '-rf', gen], check=True)
os.makedirs(gen)
run = subprocess.run(['javac', '-proc:only', '-processorpath', processor_path, '-AAROUTER_MODULE_NAME=app',
                      '-cp', cp, '-s', gen] + sorted(names), capture_output=True, text=True)
if run.returncode:
    sys.exit(run.stdout + run.stderr)
sources = glob.glob(os.path.join(gen, '**', '*.java'), recursive=True)
subprocess.run(['javac', '-nowarn', '-proc:none', '-d', classes, '-cp', cp] + sources, check=True)
