#!/usr/bin/env python3
"""Finds the largest set of the parts' source files that compiles, and writes tools/kept-out.txt
(the files left out, one repo-relative path a line) for the build to read.

usage: python3 tools/find-compilable.py [--from-scratch] [--keep-list] [--verify]
  default       start from every file of 001_com ... 008_internal (and stubs' classes), remove the
                ones that fail, repeat until the rest compiles (Kotlin first, then javac, as the build)
  --keep-list   start from the files that the current kept-out list leaves in, and only remove
  compiler output of the rounds: app/target/find-compilable/{kotlinc,javac}.log
  --verify      afterwards run `mvn -pl app -am compile` once, as CI does

How: (1) a quick pass drops files that import a type that is declared nowhere (repo, class path,
generated R) and, transitively, files that import or name a type of a dropped file; (2) kotlinc
compiles the .kt files with the .java files as sources, each .kt file with an error is dropped;
(3) javac compiles the .java files against Kotlin's output, each .java file with an error is
dropped; (2) and (3) repeat until both pass. Where one path stands in several parts, the copy of
the lowest part is built and the others stay out (they are other copies of the same class).
"""
import os
import re
import shutil
import subprocess
import sys
import tempfile
import time
import fcntl
import zipfile
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
KEPT = os.path.join(ROOT, 'tools', 'kept-out.txt')
WORK = os.path.join(ROOT, 'app', 'target', 'find-compilable')
KOTLIN_VERSION = '2.2.21'


def sh(cmd, **kw):
    kw.setdefault('cwd', ROOT)
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def part_files():
    out = []
    for part in sorted(os.listdir(ROOT)):
        src = os.path.join(ROOT, part, 'src', 'main', 'java')
        if not re.match(r'^\d{3}_', part) or not os.path.isdir(src):
            continue
        for d, _, fs in os.walk(src):
            for f in fs:
                if f.endswith(('.java', '.kt')):
                    out.append(os.path.relpath(os.path.join(d, f), ROOT))
    return sorted(out)


def rel_in_part(p):
    return '/'.join(p.split('/')[4:])


def classpath():
    """The app module's compile class path (jars only; the helper modules' jars from their target/).
    Nothing is installed into ~/.m2, so several work trees can run this side by side."""
    cpf = os.path.join(WORK, 'cp.txt')
    mods = ['android-libs', 'android-test-libs', 'stubs']
    for cmd in (['package', '-DskipTests', '-pl', ','.join(mods)],
                ['-pl', ','.join(mods + ['app']), 'generate-sources', 'dependency:build-classpath',
                 '-DincludeScope=compile', '-Dmdep.outputFile=' + cpf]):
        r = sh(['mvn', '-q'] + cmd)
        if r.returncode:
            sys.exit(' '.join(cmd) + ' failed:\n' + r.stdout[-5000:] + r.stderr[-5000:])
    cp = []
    for j in open(cpf).read().strip().split(':'):
        for m in mods:
            if '/market/%s/' % m in j or j.endswith('/%s/target/classes' % m):
                j = os.path.join(ROOT, m, 'target', '%s-1.0-SNAPSHOT.jar' % m)
        if j.endswith('.jar'):
            cp.append(j)
    return cp


def kotlinc_cp():
    d = os.path.join(WORK, 'kotlinc')
    os.makedirs(d, exist_ok=True)
    pom = os.path.join(d, 'pom.xml')
    with open(pom, 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>'
                '<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>'
                '<version>%s</version></dependency></dependencies></project>' % KOTLIN_VERSION)
    out = os.path.join(d, 'cp.txt')
    r = sh(['mvn', '-q', '-f', pom, 'dependency:build-classpath', '-Dmdep.outputFile=' + out])
    if r.returncode:
        sys.exit('kotlinc class path failed:\n' + r.stdout + r.stderr)
    return open(out).read().strip()


# ---- quick pass over imports ----
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?(\s+as\s+\w+)?\s*;?\s*$', re.M)
DECL = re.compile(r'^(?:[ \t]*(?:public|private|protected|internal|abstract|final|open|sealed|data|enum|'
                  r'annotation|inline|value|static|strictfp|expect|actual|inner|companion|suspend|operator|infix|tailrec|lateinit|override|external)\s+)*'
                  r'[ \t]*(fun\s+interface|class|interface|object|enum|@interface|typealias|fun|val|var|const\s+val)\s+'
                  r'(?:<[^>]*>\s*)?(?:(?:[\w.<>?]|, ?)+\.)?(`?\w+`?)', re.M)
WORD = re.compile(r'\b[A-Z]\w*\b')


def strip(text):
    text = re.sub(r'/\*.*?\*/', ' ', text, flags=re.S)
    text = re.sub(r'//[^\n]*', ' ', text)
    return re.sub(r'"(?:\\.|[^"\\\n])*"', '""', text)


def jar_classes(cp):
    names, pkgs = set(), set()
    for j in cp:
        try:
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n.endswith('.class'):
                        n = n[:-6].replace('/', '.')
                        pkgs.add(n.rsplit('.', 1)[0])
                        names.add(n.replace('$', '.'))
                        if n.endswith('Kt'):
                            names.add(n.rsplit('.', 1)[0] + '.*')  # facade: top-level members
        except (zipfile.BadZipFile, FileNotFoundError):
            pass
    # the JDK's own classes (java.*, javax.* ...): android-all leaves them out
    jhome = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    for line in sh([os.path.join(jhome, 'bin', 'jimage'), 'list', os.path.join(jhome, 'lib', 'modules')]).stdout.splitlines():
        line = line.strip()
        if line.endswith('.class') and '/' in line:
            n = line[:-6].replace('/', '.')
            pkgs.add(n.rsplit('.', 1)[0])
            names.add(n.replace('$', '.'))
    return names, pkgs


def quick_pass(files, cp, rdir):
    names, pkgs = jar_classes(cp)
    facade_pkgs = {n[:-2] for n in names if n.endswith('.*')}
    info, provides = {}, defaultdict(set)
    srcs = {f: os.path.join(ROOT, f) for f in files}
    for d, _, fs in os.walk(rdir):
        for fn in fs:
            srcs['R:' + os.path.join(d, fn)] = os.path.join(d, fn)
    for f, path in srcs.items():
        text = strip(open(path, encoding='utf-8', errors='replace').read())
        m = PKG.search(text)
        pkg = m.group(1) if m else ''
        # top-level declarations only: a nested class is not reachable by its simple name
        decl = {m.group(2).strip('`') for m in DECL.finditer(text) if text[m.start()] not in ' \t'}
        info[f] = (pkg, IMP.findall(text), text)
        pkgs.add(pkg)
        for n in decl:
            provides[pkg + '.' + n].add(f)
        if path.endswith('.kt'):  # the facade class of top-level members, as Java names it
            jn = re.search(r'@file:JvmName\("(\w+)"\)', open(path, encoding='utf-8', errors='replace').read())
            provides[pkg + '.' + (jn.group(1) if jn else os.path.basename(path)[:-3] + 'Kt')].add(f)
    known = set(names) | set(provides)
    bad, deps = set(), defaultdict(set)
    for f in files:
        pkg, imps, text = info[f]
        for static, name, star, _ in imps:
            if star:
                if name not in pkgs and name not in known:
                    bad.add(f)
                continue
            parts = name.split('.')
            ok = False
            for i in range(len(parts), 0, -1):
                q = '.'.join(parts[:i])
                if q in known:
                    ok = True
                    deps[f] |= provides.get(q, set())
                    break
                if '.'.join(parts[:i - 1]) in facade_pkgs and i == len(parts) and parts[-1][:1].islower():
                    ok = True
                    break
            if not ok:
                bad.add(f)
        imported = {name.split('.')[-1] for _, name, star, _ in imps if not star}
        for w in set(WORD.findall(text)) - imported:  # an explicit import wins over the package's name
            deps[f] |= provides.get(pkg + '.' + w, set())
    users = defaultdict(set)
    for f, ds in deps.items():
        for d in ds:
            if d != f:
                users[d].add(f)
    todo = list(bad)
    while todo:
        for u in users[todo.pop()]:
            if u not in bad:
                bad.add(u)
                todo.append(u)
    return bad


# ---- compile rounds ----
KERR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.kt):\d+:\d+:? (?:error:)?')
JERR = re.compile(r'^([^:\s]+\.java):\d+: error:')


def stage(files, d):
    shutil.rmtree(d, ignore_errors=True)
    back = {}
    for f in files:
        dst = os.path.join(d, rel_in_part(f))
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.join(ROOT, f), dst)
        back[os.path.abspath(dst)] = f
    return back


def kotlin_round(files, cp, kcp, rdir):
    src = os.path.join(WORK, 'src')
    back = stage(files, src)
    out = os.path.join(WORK, 'kout')
    shutil.rmtree(out, ignore_errors=True)
    if not any(f.endswith('.kt') for f in files):
        os.makedirs(out)
        return set(), out, back
    r = sh(['java', '-Xmx5g', '-Xss8m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '-d', out, '-cp', ':'.join(cp), '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn',
            '-Xnullability-annotations=@android.annotation:warn', src, rdir])
    failed = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = KERR.match(line)
        if m:
            p = os.path.join(ROOT, m.group(1))
            failed.add(back.get(p, back.get(os.path.realpath(p), p)))
    with open(os.path.join(WORK, 'kotlinc.log'), 'a') as log:
        log.write(r.stdout + r.stderr)
    if r.returncode and not failed:
        sys.exit('kotlinc failed without a file to blame:\n' + (r.stdout + r.stderr)[-5000:])
    return {f for f in failed if f in files}, out, back


def java_round(files, back, cp, kout, rdir):
    """javac over the tree that kotlin_round staged (back: staged path -> repo path)."""
    javas = [p for p, f in back.items() if f.endswith('.java')]
    for d, _, fs in os.walk(rdir):
        javas += [os.path.join(d, x) for x in fs if x.endswith('.java')]
    out = os.path.join(WORK, 'jout')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argf = os.path.join(WORK, 'javac.args')
    with open(argf, 'w') as fh:
        fh.write('\n'.join(javas))
    r = sh(['javac', '-J-Xmx4g', '-J-Xss8m', '-d', out, '-cp', ':'.join(cp + [kout]), '-encoding', 'UTF-8',
            '-Xmaxerrs', '1000000', '-nowarn', '-proc:none', '-implicit:none', '-sourcepath', '', '@' + argf])
    failed = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = JERR.match(line)
        if m:
            p = os.path.join(ROOT, m.group(1))
            failed.add(back.get(p, back.get(os.path.realpath(p), p)))
    with open(os.path.join(WORK, 'javac.log'), 'a') as log:
        log.write(r.stdout + r.stderr)
    if r.returncode and not failed:
        sys.exit('javac failed without a file to blame:\n' + (r.stdout + r.stderr)[-5000:])
    bad_r = [f for f in failed if f not in files]
    if bad_r:
        sys.exit('errors in generated files: %s\n%s' % (bad_r, (r.stdout + r.stderr)[-3000:]))
    return failed


def take_slot(n=3):
    """At most n of these runs compile at once on this machine (work trees side by side)."""
    while True:
        for i in range(n):
            fh = open('/tmp/find-compilable.slot%d' % i, 'w')
            try:
                fcntl.flock(fh, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return fh
            except OSError:
                fh.close()
        time.sleep(5)


def main():
    args = sys.argv[1:]
    slot = take_slot()
    os.makedirs(WORK, exist_ok=True)
    everything = part_files()
    kept_before = set(open(KEPT).read().split()) if os.path.exists(KEPT) else set()
    files = [f for f in everything if not ('--keep-list' in args and f in kept_before)]
    # one copy per path: the lowest part builds, later parts' copies stay out
    seen, dup = set(), set()
    for f in sorted(files):
        r = rel_in_part(f)
        if r in seen:
            dup.add(f)
        seen.add(r)
    files = set(files) - dup
    for log in ('kotlinc.log', 'javac.log'):
        open(os.path.join(WORK, log), 'w').close()
    cp = classpath()
    kcp = kotlinc_cp()
    rdir = os.path.join(ROOT, 'app', 'target', 'generated-sources', 'r')
    bad = quick_pass(sorted(files), cp, rdir)
    print('quick pass: %d of %d files drop (missing imports, transitively)' % (len(bad), len(files)))
    files -= bad
    n = 0
    while True:
        n += 1
        kfail, kout, back = kotlin_round(files, cp, kcp, rdir)
        if kfail:
            files -= kfail
            print('round %d kotlin: %d files fail, %d left' % (n, len(kfail), len(files)))
            continue
        jfail = java_round(files, back, cp, kout, rdir)
        if jfail:
            files -= jfail
            print('round %d javac: %d files fail, %d left' % (n, len(jfail), len(files)))
            continue
        break
    kept = sorted(set(everything) - files)
    with open(KEPT, 'w') as fh:
        fh.write(''.join(k + '\n' for k in kept))
    print('compiles: %d of %d files; kept out: %d (tools/kept-out.txt)' % (len(files), len(everything), len(kept)))
    tracked = set(sh(['git', 'ls-files', '-z']).stdout.split('\0'))
    lost = sorted(f for f in set(kept) - kept_before if f in tracked) if kept_before else []
    if lost:
        print('WARNING: %d files that were built before are kept out now (the list must only shrink):' % len(lost))
        print(''.join('  ' + f + '\n' for f in lost), end='')
    if '--verify' in args:
        r = subprocess.run(['mvn', '-q', '-pl', 'app', '-am', 'compile'], cwd=ROOT)
        sys.exit(r.returncode)


if __name__ == '__main__':
    main()
