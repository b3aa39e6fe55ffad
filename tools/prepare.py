#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Links the sources of src/main/java, less the folders and files that pom.xml leaves out, and those of
   stubs/ (all but the stand-in server) into target/app-src, the one source root of kotlinc and javac.
2. Unpacks the AAR dependencies: their classes.jar and libs/*.jar into target/classes (test-only AARs
   into target/test-classes). As an AndroidX build's Jetifier does, the support-library classes that older
   libraries name are renamed to their AndroidX classes (JETIFIED).
3. Runs Debian's aapt2 over the AARs' res/ and src/main/res: R for com.hf.iOffice and every other package
   that the code takes an R from, into target/app-src, and the resource APK that Robolectric loads.
4. Builds the stand-ins for native libraries (stubs/<name>/native/<Library>.c) for this host with gcc and the
   JDK's jni.h into target/native/lib<Library>.so, where surefire's java.library.path finds them.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
SRC = os.path.join(BASE, 'src', 'main', 'java')
STUBS = os.path.join(BASE, 'stubs')
APP_SRC = os.path.join(TARGET, 'app-src')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
APP_PACKAGE = 'com.hf.iOffice'


def link_sources(excluded):
    shutil.rmtree(APP_SRC, ignore_errors=True)
    roots = [(SRC, excluded)]
    if os.path.isdir(STUBS):
        roots += [(os.path.join(STUBS, d), ()) for d in sorted(os.listdir(STUBS)) if d != 'oa-server']
    sources = []
    for root, skip in roots:
        for folder, _, files in os.walk(root):
            for name in files:
                if not name.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, root)
                if any(rel == e or rel.startswith(e.rstrip('/') + '/') for e in skip):
                    continue
                dest = os.path.join(APP_SRC, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(path, dest)
                sources.append(path)
    return sources


def read_paths(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


JETIFIED = [(re.compile(rb'android/support/annotation/'), b'androidx/annotation/')] + [
    (re.compile(rb'android/support/' + old + rb'(?=[;$<]|$)'), new) for old, new in [
        (b'v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
        (b'v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
        (b'v4/app/Fragment', b'androidx/fragment/app/Fragment'),
        (b'v4/util/LruCache', b'androidx/collection/LruCache')]]


def jetify(data):
    """The class file with its constant pool's names rewritten by JETIFIED (unchanged when none applies)."""
    if b'android/support/' not in data:
        return data
    out, i, k = [data[:10]], 10, 1
    count = int.from_bytes(data[8:10], 'big')
    while k < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + length]
            for pattern, new in JETIFIED:
                text = pattern.sub(new, text)
            out.append(bytes([1]) + len(text).to_bytes(2, 'big') + text)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4}.get(tag, 5)
            out.append(data[i:i + size])
            i += size
            k += 1 if tag in (5, 6) else 0
        k += 1
    out.append(data[i:])
    return b''.join(out)


def unpack(aar, out_dir):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(TARGET, 'aars', name)
    if not os.path.exists(os.path.join(dest, '.done')):
        shutil.rmtree(dest, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('/') or (entry.startswith('META-INF/') and not entry.endswith('.kotlin_module')):
                            continue
                        path = os.path.join(out_dir, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        data = z.read(entry)
                        open(path, 'wb').write(jetify(data) if entry.endswith('.class') else data)
        open(os.path.join(dest, '.done'), 'w').close()
    return dest


def aar_package(dest):
    manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def r_packages(sources):
    """Packages that the included code takes an R from: imported, or its own package's R used unqualified."""
    packages = set()
    for path in sources:
        text = open(path, encoding='utf-8', errors='replace').read()
        packages.update(re.findall(r'^import\s+([\w.]+)\.R\s*;?\s*$', text, re.M))
        packages.update(re.findall(r'\b([a-z]\w*(?:\.\w+)+)\.R\.[a-z]+\.', text))
        if re.search(r'(?<![\w.])R\.(id|layout|string|drawable|color|dimen|style|array|mipmap|raw|menu|anim|attr|xml|styleable|integer|bool)\b', text) \
                and not re.search(r'^import\s+[\w.]+\.R\s*;?\s*$', text, re.M):
            own = re.search(r'^package\s+([\w.]+)', text, re.M)
            if own:
                packages.add(own.group(1))
    packages.discard('android')
    return packages


def aapt(aars, packages):
    work = os.path.join(TARGET, 'aapt')
    os.makedirs(work, exist_ok=True)
    flats = []
    for dest in aars:
        res = os.path.join(dest, 'res')
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(work, os.path.basename(dest) + '.zip')
            if not os.path.exists(flat):
                subprocess.run(['aapt2', 'compile', '--dir', res, '-o', flat], check=True)
            flats.append(flat)
    if os.path.isdir(RES):
        flat = os.path.join(work, 'app.zip')
        subprocess.run(['aapt2', 'compile', '--dir', RES, '-o', flat], check=True)
        flats.append(flat)
    apk = os.path.join(TARGET, 'resources.ap_')
    command = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', MANIFEST, '--auto-add-overlay',
               '--java', APP_SRC, '-o', apk]
    extra = sorted(packages - {APP_PACKAGE})
    if extra:
        command += ['--extra-packages', ':'.join(extra)]
    if os.path.isdir(ASSETS):
        command += ['-A', ASSETS]
    for flat in flats:
        command += ['-R', flat]
    subprocess.run(command, check=True)
    return apk


def build_native():
    homes = [os.environ.get('JAVA_HOME', '')] + [os.path.dirname(os.path.dirname(os.path.realpath(shutil.which(t))))
                                                  for t in ('javac', 'java') if shutil.which(t)]
    jdk = next(h for h in homes if h and os.path.exists(os.path.join(h, 'include', 'jni.h')))
    out = os.path.join(TARGET, 'native')
    os.makedirs(out, exist_ok=True)
    for source in sorted(glob.glob(os.path.join(STUBS, '*', 'native', '*.c'))):
        library = os.path.join(out, 'lib' + os.path.basename(source)[:-2] + '.so')
        subprocess.run(['gcc', '-shared', '-fPIC', '-O2', '-I', os.path.join(jdk, 'include'),
                        '-I', os.path.join(jdk, 'include', 'linux'), '-o', library, source, '-lpthread'], check=True)


def main():
    excluded = sys.argv[1].split() if len(sys.argv) > 1 else []
    sources = link_sources(excluded)
    main_aars = read_paths('aars-main.txt')
    test_aars = [a for a in read_paths('aars-test.txt') if a not in main_aars]
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    unpacked = [unpack(a, classes) for a in main_aars]
    for aar in test_aars:
        unpack(aar, test_classes)
    packages = r_packages(sources)
    for dest in unpacked:
        if os.path.exists(os.path.join(dest, 'R.txt')) and os.path.getsize(os.path.join(dest, 'R.txt')) > 0:
            packages.add(aar_package(dest))
    apk = aapt(unpacked, packages)
    build_native()
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n')
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')
        if os.path.isdir(ASSETS):
            f.write(f'android_merged_assets={ASSETS}\n')


if __name__ == '__main__':
    main()
