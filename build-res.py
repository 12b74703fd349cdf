#!/usr/bin/env python3
"""Maven's generate-sources step: puts the AARs' classes on the class path, links the app's and the AARs'
resources with aapt (v1) into target/resources.ap_, writes an R.java for the app and for each library package,
and the test_config.properties that Robolectric reads."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

TARGET = os.path.abspath('target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL = glob.glob(os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))[0]
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')
APP_PACKAGE = 'com.selronix.firstcommunioncards'


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def fix_values(text):
    """What aapt2 accepts in a library's values and aapt v1 does not."""
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*"\s*)>\s*</id>', r'\1/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="android:', '<attr name="android:', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%p?)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    macros = dict(re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'<macro\s+name="[^"]+">[^<]*</macro>', '', text)
    for name, value in macros.items():
        text = text.replace('@macro/' + name + '<', value + '<').replace('@macro/' + name + '"', value + '"')
    return text


def copy_res(src, dst, navigation_as_xml=False):
    shutil.rmtree(dst, ignore_errors=True)
    for path in glob.glob(src + '/*/*'):
        folder, name = path.split('/')[-2:]
        if navigation_as_xml and folder == 'navigation':
            folder = 'xml'
        out = os.path.join(dst, folder, name)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not name.endswith('.xml'):
            shutil.copyfile(path, out)
            continue
        text = read(path)
        if folder.startswith('values'):
            text = fix_values(text)
        else:
            text = text.replace('@id/', '@+id/')
        if navigation_as_xml:
            text = text.replace('@navigation/', '@xml/')
        write(out, text)


def unpack_aars():
    """Each AAR's classes go to target/classes; returns (package, res folder, R.txt) for those with resources."""
    libraries = []
    for aar in sorted(glob.glob(TARGET + '/aars/*.aar')):
        folder = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        for jar in glob.glob(folder + '/classes.jar') + glob.glob(folder + '/libs/*.jar'):
            with zipfile.ZipFile(jar) as z:
                z.extractall(TARGET + '/classes', [n for n in z.namelist() if n != 'module-info.class'])
        package = re.search(r'package="([^"]+)"', read(folder + '/AndroidManifest.xml')).group(1)
        if glob.glob(folder + '/res/*/*'):
            copy_res(folder + '/res', folder + '/res-v1')
            libraries.append((package, folder + '/res-v1', folder + '/R.txt'))
    return libraries


def newer_android_attrs(res_folders):
    """android: attributes that the libraries use and framework-res (API 29) lacks, with android-all's ids."""
    framework = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r'android:attr/(\w+):', framework))
    used = set()
    for folder in res_folders:
        for path in glob.glob(folder + '/*/*.xml'):
            used |= set(re.findall(r'android:(\w+)', read(path)))
    constants = subprocess.run(['javap', '-constants', '-cp', ANDROID_ALL, 'android.R$attr'],
                               capture_output=True, text=True).stdout
    ids = dict(re.findall(r'int (\w+) = (-?\d+);', constants))
    return {name: int(ids[name]) for name in used - known if name in ids}


def android_extras(attrs):
    """A tiny package 'android' that declares the newer attributes under their real ids."""
    folder = TARGET + '/android-extras'
    shutil.rmtree(folder, ignore_errors=True)
    write(folder + '/AndroidManifest.xml',
          '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    write(folder + '/res/values/attrs.xml', '<resources>\n' + ''.join(
        '  <attr name="%s" format="float|integer|string|reference|boolean|dimension|color|fraction"/>\n'
        % name for name in sorted(attrs)) + '</resources>\n')
    write(folder + '/res/values/public.xml', '<resources>\n' + ''.join(
        '  <public type="attr" name="%s" id="0x%08x"/>\n' % (name, attrs[name]) for name in sorted(attrs))
          + '</resources>\n')
    apk = folder + '/android.apk'
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', folder + '/AndroidManifest.xml', '-S', folder + '/res',
                    '-F', apk], check=True)
    return apk


def parse_rtxt(path):
    entries = {}
    for line in read(path).splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3])
    return entries


def write_r(package, keys, symbols, extra=''):
    classes = {}
    for kind, name in keys:
        if (kind, name) in symbols:
            java_type, value = symbols[(kind, name)]
            classes.setdefault(kind, []).append('        public static final %s %s = %s;\n'
                                                % (java_type, name, value))
    body = ''.join('    public static final class %s {\n%s    }\n' % (kind, ''.join(lines))
                   for kind, lines in sorted(classes.items()))
    write(TARGET + '/generated-sources/r/' + package.replace('.', '/') + '/R.java',
          'package %s;\n\npublic final class R {\n%s%s}\n' % (package, body, extra))


def main():
    shutil.rmtree(TARGET + '/generated-sources/r', ignore_errors=True)
    libraries = unpack_aars()
    copy_res('src/main/res', TARGET + '/res-app', navigation_as_xml=True)
    folders = [TARGET + '/res-app'] + [res for _, res, _ in libraries]
    extras = android_extras(newer_android_attrs(folders))
    rtxt = TARGET + '/rtxt'
    os.makedirs(rtxt, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', MANIFEST,
               '-I', extras, '-I', FRAMEWORK, '-J', TARGET + '/aapt-r', '--output-text-symbols', rtxt,
               '-F', TARGET + '/resources.ap_']
    for folder in folders:
        command += ['-S', folder]
    os.makedirs(TARGET + '/aapt-r', exist_ok=True)
    subprocess.run(command, check=True)
    symbols = parse_rtxt(rtxt + '/R.txt')
    navigation = '    public static final class navigation {\n        public static final int nav_graph = %s;\n' \
                 '    }\n' % symbols[('xml', 'nav_graph')][1]
    write_r(APP_PACKAGE, list(symbols), symbols, navigation)
    for package, _, library_rtxt in libraries:
        if package != APP_PACKAGE and os.path.exists(library_rtxt):
            write_r(package, list(parse_rtxt(library_rtxt)), symbols)
    write(TARGET + '/test-classes/com/android/tools/test_config.properties',
          'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
          % (MANIFEST, TARGET + '/resources.ap_', APP_PACKAGE))


main()
