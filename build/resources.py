#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt (run by Maven in generate-sources).

Unpacks each AAR that target/aars holds (classes into target/classes, res/ and R.txt beside),
rewrites the library resources that aapt 10 cannot read (see ../shared/BUILD.md), links them
with src/main/res into target/resources.ap_, writes R for the app and for every library, and
the test_config.properties that Robolectric's binary resources mode reads.
"""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AARS, LIB, CLASSES = T + "/aars", T + "/aar", T + "/classes"
GEN = T + "/generated-sources/r"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.zendenia.elmagoapps"


def rewrite_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\s[^>]*name="([^"]+)"[^>]*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable[\s\S]*?</declare-styleable>", dedupe, text)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(LIB, name)
    if os.path.exists(dest + "/.done"):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [dest + "/classes.jar"] + glob.glob(dest + "/libs/*.jar"):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith(".class") and not n.startswith("META-INF") and n != "module-info.class":
                        z.extract(n, CLASSES)
    res = dest + "/res"
    if os.path.isdir(res):
        for d in os.listdir(res):
            if re.search(r"-v(3\d|[4-9]\d)$", d):
                shutil.rmtree(os.path.join(res, d))
        macros = {}
        for f in glob.glob(res + "/values*/*.xml"):
            for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', open(f, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
        for f in glob.glob(res + "/*/*.xml"):
            text = open(f, encoding="utf-8").read()
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            new = re.sub(r'\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>', "", new)
            if "/values" in f:
                new = rewrite_values(new)
            if "/layout" in f:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(f, "w", encoding="utf-8").write(new)
    open(dest + "/.done", "w").close()
    return dest


def lstar_apk():
    d = T + "/lstar"
    apk = d + "/lstar.apk"
    if os.path.exists(apk):
        return apk
    os.makedirs(d + "/res/values", exist_ok=True)
    open(d + "/AndroidManifest.xml", "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(d + "/res/values/values.xml", "w").write(
        '<resources>\n  <attr name="lStar" format="float"/>\n'
        '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", d + "/AndroidManifest.xml", "-S", d + "/res",
                    "-I", FRAMEWORK, "-F", apk], check=True)
    return apk


def read_symbols(path):
    sym = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            sym[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return sym


def write_r(package, entries, symbols):
    types = {}
    for kind, typ, name in entries:
        if (typ, name) in symbols:
            types.setdefault(typ, []).append((name, symbols[(typ, name)]))
    out = ["package %s;\n\npublic final class R {" % package]
    for typ in sorted(types):
        out.append("  public static final class %s {" % typ)
        for name, (kind, value) in sorted(types[typ]):
            out.append("    public static final %s %s = %s;" % (kind, name, value))
        out.append("  }")
    out.append("}\n")
    path = os.path.join(GEN, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out))


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libs = [unpack(a) for a in sorted(glob.glob(AARS + "/*.aar"))]
    os.makedirs(GEN, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", ROOT + "/src/main/AndroidManifest.xml", "-S", ROOT + "/src/main/res"]
    for lib in libs:
        if os.path.isdir(lib + "/res"):
            cmd += ["-S", lib + "/res"]
    cmd += ["-I", FRAMEWORK, "-I", lstar_apk(), "-J", GEN, "--output-text-symbols", T,
            "-F", T + "/resources.ap_"]
    run = subprocess.run(cmd, stderr=subprocess.PIPE, text=True)
    print("\n".join(l for l in run.stderr.splitlines() if not l.startswith("ResourceType W")))
    if run.returncode:
        raise SystemExit("aapt failed")
    symbols = read_symbols(T + "/R.txt")
    for lib in libs:
        rtxt = lib + "/R.txt"
        if not os.path.exists(rtxt) or not os.path.getsize(rtxt):
            continue
        package = re.search(r'package="([^"]+)"', open(lib + "/AndroidManifest.xml").read()).group(1)
        if package == APP_PACKAGE:
            continue
        entries = [tuple(l.split(None, 3)[:3]) for l in open(rtxt) if len(l.split()) >= 4]
        write_r(package, entries, symbols)
    cfg = T + "/test-classes/com/android/tools"
    os.makedirs(cfg, exist_ok=True)
    open(cfg + "/test_config.properties", "w").write(
        "android_merged_manifest=%s/src/main/AndroidManifest.xml\n"
        "android_resource_apk=%s/resources.ap_\n"
        "android_custom_package=%s\n" % (ROOT, T, APP_PACKAGE))


if __name__ == "__main__":
    main()
