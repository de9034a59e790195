#!/usr/bin/env python3
"""Android build step run by Maven in generate-sources.

1. Unzips each AAR's classes.jar and libs/*.jar: runtime AARs into target/classes, test-only ones
   into target/test-classes.
2. Copies each AAR's res, mended for Debian's aapt v1, and runs one aapt call that makes the app's
   R.java, R.txt and the resources .ap_ that Robolectric loads.
3. Writes each library's R.java with only the names in its own R.txt, valued from the app's R.txt.
4. Writes com/android/tools/test_config.properties, which points Robolectric at the .ap_.
Usage: android.py <project dir> <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
runtime_dir, test_dir = os.path.join(target, 'aar', 'runtime'), os.path.join(target, 'aar', 'test')
classes, test_classes = os.path.join(target, 'classes'), os.path.join(target, 'test-classes')
res_root = os.path.join(target, 'aar', 'res')
gen = os.path.join(target, 'generated-sources', 'r')
symbols = os.path.join(target, 'aar', 'symbols')
apk = os.path.join(target, 'resources.ap_')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unzip_classes(aar, into):
    stamp = os.path.join(target, 'aar', 'stamps', os.path.basename(aar) + '.' + os.path.basename(into))
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                tmp = os.path.join(target, 'aar', 'tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(name))
                subprocess.run(['unzip', '-qo', tmp, '-d', into], check=True)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


def mend_res(aar):
    """Extracts the AAR's res into its own folder, with aapt v1's three rejections mended."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(res_root, name)
    shutil.rmtree(out, ignore_errors=True)
    package, rtxt = None, ''
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'AndroidManifest.xml':
                package = re.search(r'package="([^"]+)"', z.read(entry).decode()).group(1)
            elif entry == 'R.txt':
                rtxt = z.read(entry).decode()
            elif entry.startswith('res/') and not entry.endswith('/'):
                data = z.read(entry)
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    if '/values' in entry:
                        text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
                        text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
                        text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
                        text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
    res = os.path.join(out, 'res')
    return (res if os.path.isdir(res) else None), package, rtxt


runtime = sorted(glob.glob(os.path.join(runtime_dir, '*.aar')))
names = {os.path.basename(a) for a in runtime}
for aar in runtime:
    unzip_classes(aar, classes)
for aar in sorted(glob.glob(os.path.join(test_dir, '*.aar'))):
    if os.path.basename(aar) not in names:
        unzip_classes(aar, test_classes)

libraries = [mend_res(aar) for aar in runtime]
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
       '-S', os.path.join(base, 'src/main/res')]
for res, _, _ in libraries:
    if res:
        cmd += ['-S', res]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(symbols, exist_ok=True)
cmd += ['--custom-package', 'com.welleto.aiteam', '-J', gen, '--output-text-symbols', symbols, '-F', apk]
subprocess.run(cmd, check=True)

# Library R classes: only their own names, with the app's values.
values = {}
with open(os.path.join(symbols, 'R.txt')) as f:
    for line in f:
        kind, rtype, rname, value = line.rstrip('\n').split(' ', 3)
        values[(rtype, rname)] = (kind, value)
for _, package, rtxt in libraries:
    if not package or package == 'com.welleto.aiteam' or not rtxt.strip():
        continue
    types = {}
    for line in rtxt.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], []).append(parts[2])
    out = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(types):
        out.append('  public static final class %s {' % rtype)
        for rname in sorted(set(types[rtype])):
            kind, value = values[(rtype, rname)]
            out.append('    public static %s %s = %s;' % (kind, rname, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    if os.path.exists(path):
        continue
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(out) + '\n')

config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, 'w') as f:
    f.write('android_resource_apk=%s\n' % os.path.abspath(apk))
