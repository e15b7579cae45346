#!/usr/bin/env python3
"""Unpacks the library AARs, rewrites their res so that Debian's aapt 10 links it, and links the
app's res with them into R.java and the resource package that Robolectric loads.

Usage: resources.py [R_OUT_DIR] [APK_OUT] [CONFIG_ROOT]
(defaults: target/generated-sources/r, target/resources.ap_, target/test-classes)
The AARs come from target/aars (maven-dependency-plugin copy-dependencies)."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
LIBS = os.path.join(T, "libs")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
STAMP = os.path.join(LIBS, ".unpacked")

# Framework symbols newer than the API level of Debian's framework-res.apk, with their real ids
# in android-all 15 (android.R$attr / android.R$color), given to aapt in a link-only apk.
# The system_* colours are read from android-all's android.R$color when the libraries name them.
NEWER = {("attr", "lStar"): 16844359}
ANDROID_ALL = os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/"
                                 "android-all-15-robolectric-14663667-2.jar")


def unpack():
    if os.path.exists(STAMP):
        return
    shutil.rmtree(LIBS, ignore_errors=True)
    os.makedirs(LIBS)
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(LIBS, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        # Robolectric's own AARs go on the test class path, the app's libraries on both.
        classes = os.path.join(T, "test-classes" if name.startswith("androidx.test") else "classes")
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith("META-INF/"):
                            z.extract(member, classes)
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            rewrite(res)
    open(STAMP, "w").close()


def rewrite(res):
    """The mechanical rewrites that make a library's res link with aapt 10."""
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
            macros[m.group(1)] = m.group(2).strip()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = text
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith("values"):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", new, flags=re.S)

            def styleable(m):
                return re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"',
                              re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", m.group(0)))
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, new, flags=re.S)
        if folder.startswith("layout"):
            new = new.replace('="@id/', '="@+id/')
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def newer_framework_apk():
    apk = os.path.join(T, "android-newer.apk")
    if os.path.exists(apk):
        return apk
    names = set()
    for path in glob.glob(os.path.join(LIBS, "*", "res", "*", "*.xml")):
        names.update(re.findall(r"@android:color/(system_[a-z0-9_]+)", open(path, encoding="utf-8").read()))
    javap = subprocess.run(["javap", "-cp", ANDROID_ALL, "-constants", "android.R$color"],
                           capture_output=True, text=True, check=True).stdout
    for m in re.finditer(r"int (system_[a-z0-9_]+) = (\d+);", javap):
        if m.group(1) in names:
            NEWER[("color", m.group(1))] = int(m.group(2))
    base = os.path.join(T, "android-newer")
    os.makedirs(os.path.join(base, "res", "values"), exist_ok=True)
    with open(os.path.join(base, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(base, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n")
        for (kind, name), rid in sorted(NEWER.items()):
            if kind == "attr":
                f.write('  <attr name="%s" format="float"/>\n' % name)
            else:
                f.write('  <color name="%s">#ff000000</color>\n' % name)
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
        f.write("</resources>\n")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(base, "AndroidManifest.xml"),
                    "-S", os.path.join(base, "res"), "-F", apk], check=True)
    return apk


def link(r_out, apk_out):
    libs = [d for d in sorted(glob.glob(os.path.join(LIBS, "*"))) if os.path.isdir(os.path.join(d, "res"))]
    packages = []
    for d in sorted(glob.glob(os.path.join(LIBS, "*"))):
        manifest = os.path.join(d, "AndroidManifest.xml")
        if os.path.exists(manifest) and (os.path.isdir(os.path.join(d, "res")) or os.path.exists(os.path.join(d, "R.txt"))):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m and m.group(1) not in packages and not m.group(1).startswith("androidx.test"):
                packages.append(m.group(1))
    os.makedirs(r_out, exist_ok=True)
    os.makedirs(os.path.dirname(apk_out), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in libs:
        cmd += ["-S", os.path.join(d, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", newer_framework_apk(), "-I", FRAMEWORK, "--custom-package", "ihave.pro.net",
            "--extra-packages", ":".join(packages), "-J", r_out, "-F", apk_out]
    out = subprocess.run(cmd, capture_output=True, text=True)
    noise = "is beyond type entryCount"
    for line in (out.stdout + out.stderr).splitlines():
        if "ResourceType W" not in line and "no default translation" not in line and line.strip():
            print(line, file=sys.stderr)
    if out.returncode != 0:
        sys.exit("aapt failed")


def test_config(apk_out, dest):
    os.makedirs(dest, exist_ok=True)
    with open(os.path.join(dest, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % apk_out)
        f.write("android_custom_package=ihave.pro.net\n")


if __name__ == "__main__":
    r_out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(T, "generated-sources", "r")
    apk_out = sys.argv[2] if len(sys.argv) > 2 else os.path.join(T, "resources.ap_")
    config = sys.argv[3] if len(sys.argv) > 3 else os.path.join(T, "test-classes")
    unpack()
    link(r_out, apk_out)
    test_config(apk_out, os.path.join(config, "com", "android", "tools"))
