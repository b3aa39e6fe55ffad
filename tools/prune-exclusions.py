#!/usr/bin/env python3
"""Recomputes the exclusion list of pom.xml (excluded.sources).

Usage: tools/prune-exclusions.py NAME [--from-empty] [--repo DIR] [--include PATH ...]
Copies the repository (default /work/main; needs rsync) to /tmp/scratch/NAME, compiles it with the pom's list (or
none with --from-empty; or the list less the --include paths), drops every file of src/main/java that has a compile
error and compiles again until the build passes. Writes the resulting list to /tmp/scratch/NAME/excluded.txt, one
entry a line, folders where all their files fail; the first pass's errors go to first-errors.log."""
import json, os, re, subprocess, sys
name = sys.argv[1]
args = sys.argv[2:]
from_empty = '--from-empty' in args
inc = args[args.index('--include')+1:] if '--include' in args else []
repo = args[args.index('--repo')+1] if '--repo' in args else '/work/main'
if '--repo' in inc: inc = inc[:inc.index('--repo')]
scratch = f'/tmp/scratch/{name}'
os.makedirs(scratch, exist_ok=True)
subprocess.run(['rsync','-a','--delete','--exclude','target','--exclude','.git',repo.rstrip('/')+'/',scratch+'/'],check=True)
pom = open(scratch+'/pom.xml').read()
cur = re.search(r'<excluded.sources>(.*?)</excluded.sources>', pom, re.S).group(1).split()
src = scratch+'/src/main/java'
def expand(paths):
    out=set()
    for p in paths:
        full=os.path.join(src,p)
        if os.path.isdir(full):
            for f,_,fs in os.walk(full):
                out |= {os.path.relpath(os.path.join(f,n),src) for n in fs}
        elif os.path.exists(full): out.add(p)
    return out
excl = set() if from_empty else expand(cur)
incl = expand(inc)
excl -= incl
it=0
env=dict(os.environ, MAVEN_OPTS='-Xmx3g')
while True:
    it+=1
    subprocess.run(['rm','-rf',scratch+'/target/classes',scratch+'/target/aars'])  # no stale classes from an earlier pass
    r=subprocess.run(['mvn','-q','-o','compile','-Dexcluded.sources='+' '.join(sorted(excl))],cwd=scratch,capture_output=True,text=True,env=env)
    out=r.stdout+r.stderr
    if it==1: open(scratch+'/first-errors.log','w').write(out)
    files=set(re.findall(r'/target/app-src/([^\s:\]\[]+\.(?:kt|java))', out))
    files={f for f in files if os.path.exists(os.path.join(src,f))}
    print(f'pass {it}: rc={r.returncode} dropped {len(files)}', flush=True)
    if r.returncode==0: break
    if not files:
        open(scratch+'/stuck.log','w').write(out); print('STUCK: errors outside src/main/java, see', scratch+'/stuck.log'); sys.exit(1)
    excl|=files
def compress(e):
    out=[]
    def allf(d): return expand([d]) if d else expand(['.'])
    def walk(d):
        fs=expand([d]) if d else set()
        if d and fs and fs<=e: out.append(d+'/'); return
        base=os.path.join(src,d)
        for n in sorted(os.listdir(base)):
            p=os.path.join(d,n) if d else n
            if os.path.isdir(os.path.join(src,p)): walk(p)
            elif p in e: out.append(p)
    walk('')
    return out
lst=compress(excl)
open(scratch+'/excluded.txt','w').write('\n'.join(lst)+'\n')
print('excluded entries:',len(lst),' excluded files:',len(excl))
compiled_before=expand(['.'])-expand(cur)
newly=sorted(excl&compiled_before) if not from_empty else []
if newly:
    print('WARNING: files that compiled before and fail now (outside --include):',len(newly)); open(scratch+'/newly-failing.txt','w').write('\n'.join(newly)+'\n'); print('list in',scratch+'/newly-failing.txt')
if incl:
    ok=sorted(incl-excl); bad=sorted(incl&excl)
    print('now compiling of the --include paths:',len(ok),' still failing:',len(bad))
    open(scratch+'/still-failing.txt','w').write('\n'.join(bad)+'\n')
    print('still failing list in',scratch+'/still-failing.txt')
